package com.dormelor.refresh;

/** The backend's address: a setting whose default the system property "refresh.server" overrides. */
public class Server {
    public static String url(String endpoint) {
        return System.getProperty("refresh.server", "http://203.0.113.10:8080") + "/PrimeRESTfulService/rest/myresource/" + endpoint;
    }
}
