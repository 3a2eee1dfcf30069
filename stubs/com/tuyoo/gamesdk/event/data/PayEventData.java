/* Stand-in for the TuYoo game SDK's PayEventData: plain models of a pay request and the data sent with a payment. Not the vendor's code. */
package com.tuyoo.gamesdk.event.data;

import java.util.HashMap;

public class PayEventData {

    public static class PayReq {
        public String prodId;
        public String prodName;
        public String prodCount;
        public String appInfo;
        public String gameId;
        public HashMap<String, String> extra;
    }

    public static class PayData {
        public PayReq payReq;
    }
}
