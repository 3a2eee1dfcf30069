/* Stand-in for the TuYoo game SDK's PayType: a plain model of one store_payment entry, filled by Gson. Not the vendor's code. */
package com.tuyoo.gamesdk.pay.model;

public class PayType {
    public String paytype;
    public String name;
}
