/*
 * Holds one profile as plain strings: personal, family, location, physical, career and image-path
 * details plus a contactseen value. The constructor fills every field in one call, and each get
 * and set pair then reads or replaces one field with no checks, parsing or conversion. Whatever
 * text or null the caller passes is exactly what later reads return. The object is mutable, so
 * every holder of the same reference sees each set call.
 */
package com.valterex.milankoshti.Classes;

public class Sendrequestprofile {

    /**
     * Package-private, so code in the same package can read and write these fields directly
     * without the setters; values such as age, height and weight stay as text and are never parsed
     * here.
     */
    String id, name, dob, age, mobile, altmobile, email, mothertongue, familytype, cast, district,
            city, maritalstatus, height, weight, bodytype, complexion, haircolor, eyecolor, zoadiacsign,
            physicalstatus, education, occupation, annualincome, hobbies, originalimagepath, Compressimagepath,
            about, contactseen;

    /**
     * All 29 arguments are strings passed by position, so the compiler cannot catch a swap. This
     * order puts maritalstatus before district and city, unlike the field list above, and callers
     * must follow the parameter order; a shifted argument silently lands in the neighbouring
     * field.
     */
    public Sendrequestprofile(String id, String name, String dob, String age, String mobile, String altmobile, String email, String mothertongue, String familytype, String cast, String maritalstatus, String district, String city, String height, String weight, String bodytype, String complexion, String haircolor, String eyecolor, String zoadiacsign, String physicalstatus, String education, String occupation, String annualincome, String hobbies, String originalimagepath, String compressimagepath, String about, String contactseen) {
        this.id = id;
        this.name = name;
        this.dob = dob;
        this.age = age;
        this.mobile = mobile;
        this.altmobile = altmobile;
        this.email = email;
        this.mothertongue = mothertongue;
        this.familytype = familytype;
        this.cast = cast;
        this.district = district;
        this.city = city;
        // Assigned after district and city even though it is the eleventh parameter; each line
        // names its own field, so the order of these assignments does not matter.
        this.maritalstatus = maritalstatus;
        this.height = height;
        this.weight = weight;
        this.bodytype = bodytype;
        this.complexion = complexion;
        this.haircolor = haircolor;
        this.eyecolor = eyecolor;
        this.zoadiacsign = zoadiacsign;
        this.physicalstatus = physicalstatus;
        this.education = education;
        this.occupation = occupation;
        this.annualincome = annualincome;
        this.hobbies = hobbies;
        this.originalimagepath = originalimagepath;
        // The field is spelt with a capital C and the parameter in lower case, so this maps
        // compressimagepath onto Compressimagepath; nothing keeps the two image paths in step with
        // each other.
        this.Compressimagepath = compressimagepath;
        this.about = about;
        this.contactseen = contactseen;

    }

    /**
     * Returns the id exactly as given to the constructor or the last setid call; it is text, so
     * any numeric comparison needs parsing by the caller.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getdob() {
        return dob;
    }

    public void setdob(String dob) {
        this.dob = dob;
    }

    /**
     * Raw age text; Utils.getAge reads only the digits before the first space, so a value like 27
     * Years would give 27, and text with no space would throw there.
     */
    public String getage() {
        return age;
    }

    public void setage(String age) {
        this.age = age;
    }

    public String getmobile() {
        return mobile;
    }

    public void setmobile(String mobile) {
        this.mobile = mobile;
    }

    public String getaltmobile() {
        return altmobile;
    }

    public void setaltmobile(String altmobile) {
        this.altmobile = altmobile;
    }

    public String getemail() {
        return email;
    }

    public void setemail(String email) {
        this.email = email;
    }

    public String getmothertongue() {
        return mothertongue;
    }

    public void setmothertongue(String mothertongue) {
        this.mothertongue = mothertongue;
    }

    public String getfamilytype() {
        return familytype;
    }

    public void setfamilytype(String familytype) {
        this.familytype = familytype;
    }

    public String getcast() {
        return cast;
    }

    public void setcast(String cast) {
        this.cast = cast;
    }

    public String getdistrict() {
        return district;
    }

    public void setdistrict(String district) {
        this.district = district;
    }

    public String getcity() {
        return city;
    }

    public void setcity(String city) {
        this.city = city;
    }

    /**
     * Raw height text; to be ordered through Utils.getHeight it must look like 5' 10", which that
     * method turns into 5.10.
     */
    public String getheight() {
        return height;
    }

    public void setheight(String height) {
        this.height = height;
    }

    /**
     * The getter order here differs from both the field list and the constructor, but each pair
     * touches only its own field.
     */
    public String getmaritalstatus() {
        return maritalstatus;
    }

    public void setmaritalstatus(String maritalstatus) {
        this.maritalstatus = maritalstatus;
    }

    public String getweight() {
        return weight;
    }

    public void setweight(String weight) {
        this.weight = weight;
    }

    public String getbodytype() {
        return bodytype;
    }

    public void setbodytype(String bodytype) {
        this.bodytype = bodytype;
    }

    public String getcomplexion() {
        return complexion;
    }

    public void setcomplexion(String complexion) {
        this.complexion = complexion;
    }

    public String gethaircolor() {
        return haircolor;
    }

    public void sethaircolor(String haircolor) {
        this.haircolor = haircolor;
    }

    public String geteyecolor() {
        return eyecolor;
    }

    public void seteyecolor(String eyecolor) {
        this.eyecolor = eyecolor;
    }

    public String getzoadiacsign() {
        return zoadiacsign;
    }

    public void setzoadiacsign(String zoadiacsign) {
        this.zoadiacsign = zoadiacsign;
    }

    public String getphysicalstatus() {
        return physicalstatus;
    }

    public void setphysicalstatus(String physicalstatus) {
        this.physicalstatus = physicalstatus;
    }

    public String geteducation() {
        return education;
    }

    public void seteducation(String education) {
        this.education = education;
    }

    public String getoccupation() {
        return occupation;
    }

    public void setoccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getannualincome() {
        return annualincome;
    }

    public void setannualincome(String annualincome) {
        this.annualincome = annualincome;
    }

    public String gethobbies() {
        return hobbies;
    }

    public void sethobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getoriginalimagepath() {
        return originalimagepath;
    }

    public void setoriginalimagepath(String originalimagepath) {
        this.originalimagepath = originalimagepath;
    }

    public String getCompressimagepath() {
        return Compressimagepath;
    }

    /**
     * No this prefix is needed because the parameter differs from the field in case, so the
     * assignment reaches the field rather than the parameter.
     */
    public void setCompressimagepath(String compressimagepath) {
        Compressimagepath = compressimagepath;
    }

    public String getabout() {
        return about;
    }

    public void setabout(String about) {
        this.about = about;
    }

    /**
     * Stored as text like the other fields; nothing here interprets it, so its allowed values
     * depend entirely on whoever builds or updates the object.
     */
    public String getcontactseen() {
        return contactseen;
    }

    public void setcontactseen(String contactseen) {
        this.contactseen = contactseen;
    }
}
