/*
 * Picks a server base address and turns each relative API path into a full URL at application
 * start.
 */
package mcs.church.app.api;

public class APIConfig {
    public static String baseUrl;
    public static SERVER server = SERVER.VINOVA;
    public static String API_MESSAGES = "/api/messages";
    public static String API_QUESTION = "/api/qa2";
    public static String API_CHURCHES = "/api/churches";
    public static String API_CHURCHES_NEAR_BY = "/api/churches/nearbys";
    enum SERVER { HEROKU ,VINOVA }
    /**
     * Run it only once: each call prefixes baseUrl again, so a second call would turn /api/qa2
     * into base + base + /api/qa2.
     */
    public static void init(){
        switch (server){
            case HEROKU:
                baseUrl = "https://api-one.example";
                break;
            case VINOVA:
               baseUrl = "https://api-two.example";
            break;
        }
        // Until init runs, baseUrl is null and these fields hold bare paths.
        API_CHURCHES = baseUrl + API_CHURCHES;
        API_MESSAGES = baseUrl + API_MESSAGES;
        API_CHURCHES_NEAR_BY = baseUrl + API_CHURCHES_NEAR_BY;
        API_QUESTION = baseUrl + API_QUESTION;
    }
}
