/*
 * Data holder for a profile that Register.saveProfile writes to Firebase. It has public fields and
 * setters. Only phoneNo has a getter, and its value becomes the child key the record is stored
 * under.
 */
package iel.com.location;

public class OwnerProfile {
    public String phoneNo ;
    public String name ;
    public String kind ;
    public String location ;
    public String email ;
    public String imei;
    public String extra;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {this.phoneNo = phoneNo;}

    public void setName(String name) { this.name = name; }

    public void setKind(String kind) { this.kind = kind; }

    public void setLocation(String location) { this.location = location; }

    public void setEmail(String email) { this.email = email; }

    public void setImei(String imei) { this.imei = imei; }

    public void setExtra(String extra) { this.extra = extra; }
}
