package util;

public class WebService {
    /** The school's server; here its stand-in in stubs/, on this machine. */
    public static String ServerUrl = "http://localhost:8642";
}
