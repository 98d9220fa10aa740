package com.example.nrd90m.turing;

import java.io.IOException;

public class CheckNetworkOnline {

    public boolean checkNetworkOnline() {
        boolean isReachable = false;
        String ipAddress = "203.0.113.10";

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
