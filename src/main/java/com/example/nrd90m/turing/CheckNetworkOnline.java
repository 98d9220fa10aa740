package com.example.nrd90m.turing;

import java.io.IOException;

public class CheckNetworkOnline {

    /**
     * The server's address: the system property turing.server, else the address the app ships
     * with. Every database URL, file URL and ping takes it from here.
     */
    public static String serverIp() {
        return System.getProperty("turing.server", "203.0.113.10");
    }

    public boolean checkNetworkOnline() {
        boolean isReachable = false;
        String ipAddress = serverIp();

        final Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 1 " + ipAddress);
            int exitValue = ipProcess.waitFor();
            if(exitValue == 0) {
                isReachable = true;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return isReachable;
    }
}
