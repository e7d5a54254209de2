/*
 * Holds one profile's details as strings, set once through the constructor and read back through
 * getters; it does no parsing, checking or conversion, so each getter returns exactly what was
 * passed in, null included.
 */
package com.valterex.milankoshti.Classes;

public class viewRequestProfile {

    /**
     * Every value, even numeric-looking ones such as age, height, weight and annualincome, is kept
     * as a String in whatever format the caller supplied. The fields have package access and no
     * setters, so only code in this package can change them after construction.
     */
    String id, name, age, mobile, email, mothertongue, familytype, cast, maritalstatus, district,
            city, height, weight, bodytype, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus,
            education, occupation, annualincome, hobbies, originalimagepath, Compressimagepath, about;

    /**
     * All 29 parameters are Strings, so arguments passed in the wrong order still compile and land
     * in the wrong fields; callers must keep this exact order.
     */
    public viewRequestProfile(String id, String name, String dob, String age, String mobile, String altmobile, String email, String mothertongue, String familytype, String cast, String maritalstatus, String district, String city, String height, String weight, String bodytype, String complexion, String haircolor, String eyecolor, String zoadiacsign, String physicalstatus, String education, String occupation, String annualincome, String hobbies, String originalimagepath, String compressimagepath, String about, String firebasetoken) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.mobile = mobile;
        this.email = email;
        this.mothertongue = mothertongue;
        this.familytype = familytype;
        this.cast = cast;
        this.maritalstatus = maritalstatus;
        this.district = district;
        this.city = city;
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
        // The lowercase parameter goes into the capitalised field that getCompressimagepath
        // returns.
        this.Compressimagepath = compressimagepath;
        this.about = about;
    }

    /**
     * Each getter returns the stored reference unchanged; the names are lowercase after get,
     * except getCompressimagepath.
     */
    public String getid() {
        return id;
    }

    public String getname() {
        return name;
    }

    public String getage() {
        return age;
    }

    public String getmobile() {
        return mobile;
    }

    public String getemail() {
        return email;
    }

    public String getmothertongue() {
        return mothertongue;
    }

    public String getfamilytype() {
        return familytype;
    }

    public String getcast() {
        return cast;
    }

    public String getmaritalstatus() {
        return maritalstatus;
    }

    public String getdistrict() {
        return district;
    }

    public String getcity() {
        return city;
    }

    public String getheight() {
        return height;
    }

    public String getweight() {
        return weight;
    }

    public String getbodytype() {
        return bodytype;
    }

    public String getcomplexion() {
        return complexion;
    }

    public String gethaircolor() {
        return haircolor;
    }

    public String geteyecolor() {
        return eyecolor;
    }

    public String getzoadiacsign() {
        return zoadiacsign;
    }

    public String getphysicalstatus() {
        return physicalstatus;
    }

    public String geteducation() {
        return education;
    }

    public String getoccupation() {
        return occupation;
    }

    public String getannualincome() {
        return annualincome;
    }

    public String gethobbies() {
        return hobbies;
    }

    /**
     * The original and compressed image paths are kept apart, so a caller can pick either one.
     */
    public String getoriginalimagepath() {
        return originalimagepath;
    }

    public String getCompressimagepath() {
        return Compressimagepath;
    }

    public String getabout() {
        return about;
    }
}
