/*
 * Carries one profile's details as a mutable record: the constructor fills thirty-one string
 * fields at once, and plain getters and setters read or replace each one afterward. Every value,
 * including age, height, weight and annual income, is kept as text, so any numeric comparison or
 * sorting must parse it first. No method derives one field from another. For example, age is
 * stored as given and never recomputed from dob.
 */
package com.valterex.milankoshti.Classes;

public class MatchedProfile {

    /**
     * Fields have package-private access, so classes in this package can read them without the
     * getters. The declaration order here differs from the constructor's parameter order, so check
     * the constructor signature rather than this list when adding a field.
     */
    String id, name , dob , age , mobile, altmobile,email, mothertongue, familytype;
    String cast, district , city, maritalstatus, height , weight, bodytype , complexion;
    String haircolor , eyecolor , zoadiacsign , physicalstatus , education , occupation , annualincome;
    /**
     * Compressimagepath starts with a capital letter, unlike its neighbours, and its accessors are
     * named getCompressimagepath and setCompressimagepath to match.
     */
    String hobbies , originalimagepath , Compressimagepath , about , shortlist , request, firebasetoken ;
    /**
     * isshortlisted starts false and is not set by the constructor or by any accessor shown here.
     * The string field shortlist is stored separately, and this class does not keep the two in
     * step.
     */
    boolean isshortlisted = false;

    /**
     * All thirty-one arguments are Strings, so the compiler cannot catch a caller that passes them
     * in the wrong order. Note that maritalstatus comes right after cast and before district and
     * city, and compressimagepath sits between originalimagepath and about. A swapped pair would
     * silently store, say, a city name in district.
     */
    public MatchedProfile(String id, String name, String dob, String age, String mobile, String altmobile, String email, String mothertongue, String familytype, String cast, String maritalstatus, String district, String city, String height, String weight, String bodytype, String complexion, String haircolor, String eyecolor, String zoadiacsign, String physicalstatus, String education, String occupation, String annualincome, String hobbies, String originalimagepath, String compressimagepath, String about, String shortlist, String request, String firebasetoken ) {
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
        this.Compressimagepath = compressimagepath;
        this.about = about;
        this.shortlist = shortlist;
        this.request = request;
        this.firebasetoken = firebasetoken;
    }

    /**
     * Accessors use all-lowercase names such as getid and setname rather than camel case, so
     * callers must use these exact spellings.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) { this.id = id;  }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getdob() { return dob;  }

    public void setdob(String dob) {
        this.dob = dob;
    }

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

    public void setaltmobile(String altmobile) { this.altmobile = altmobile; }

    public String getemail() {
        return email;
    }

    public void setemail(String email) {
        this.email = email;
    }

    public String getmothertongue() {
        return mothertongue;
    }

    public void setmothertongue(String mothertongue) { this.mothertongue = mothertongue;  }

    public String getfamilytype() {
        return familytype;
    }

    public void setfamilytype(String familytype) { this.familytype = familytype; }

    public String getcast() {
        return cast;
    }

    public void setcast(String cast) { this.cast = cast; }

    public String getdistrict() {
        return district;
    }

    public void setdistrict(String district) { this.district = district;  }

    public String getcity() {
        return city;
    }

    public void setcity(String city) {
        this.city = city;
    }

    public String getheight() {
        return height;
    }

    public void setheight(String height) {
        this.height = height;
    }

    public String getmaritalstatus() {
        return maritalstatus;
    }

    public void setmaritalstatus(String maritalstatus) {
        this.maritalstatus = maritalstatus;
    }

    public String getweight() {
        return weight;
    }

    public void setweight(String weight) { this.weight = weight; }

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

    public void setCompressimagepath(String compressimagepath) {
        // No this qualifier is needed here. Java names are case-sensitive, so the field
        // Compressimagepath is distinct from the parameter compressimagepath.
        Compressimagepath = compressimagepath;
    }

    public String getabout() {
        return about;
    }

    public void setabout(String about) {
        this.about = about;
    }

    /**
     * shortlist and request are returned exactly as received by the constructor or the last
     * setter. The class imposes no format on them.
     */
    public String getshortlist() {
        return shortlist;
    }

    public void setshortlist(String shortlist) {
        this.shortlist = shortlist;
    }

    public String getrequest() {
        return request;
    }

    public void setrequest(String request) {
        this.request = request;
    }

    /**
     * The token is stored as a plain string like every other field. Nothing here compares it with
     * the token that MyFirebaseInstanceIDService keeps in preferences.
     */
    public String getfirebasetoken() {
        return firebasetoken;
    }

    public void setfirebasetoken(String firebasetoken) {
        this.firebasetoken = firebasetoken;
    }
}
