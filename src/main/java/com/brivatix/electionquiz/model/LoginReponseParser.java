/*
 * Holds the fields of a login reply for Gson to fill. Each field takes the JSON key named in its
 * SerializedName, and Expose marks it for a Gson built to include only marked fields. Every value
 * arrives as a string, including the ids and dates.
 */
package com.brivatix.electionquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginReponseParser {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("district_id")
    public String districtId;

    @Expose
    @SerializedName("student_name")
    public String studentName;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("contact_no")
    public String contactNo;

    @Expose
    @SerializedName("enrollment_no")
    public String enrollmentNo;

    /**
     * Keeps the JSON spelling, unlike the other fields; id and student_id are separate keys, so
     * both can be filled from one reply.
     */
    @Expose
    @SerializedName("student_id")
    public String student_id;

    @Expose
    @SerializedName("password")
    public String password;

    @Expose
    @SerializedName("student_profile_pic")
    public String studentProfilePic;

    @Expose
    @SerializedName("added_on")
    public String addedOn;

    @Expose
    @SerializedName("last_updated")
    public String lastUpdated;

    @Expose
    @SerializedName("c_date")
    public String cDate;
}
