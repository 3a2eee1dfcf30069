/* Stand-in for the TuYoo game SDK's SnsInfo: a plain model of one social-network account, (de)serialisable by Gson. Not the vendor's code. */
package com.tuyoo.gamesdk.login.model;

public class SnsInfo {
    public String snsId;
    public String snsType;
    public String token;
    public String name;
}
