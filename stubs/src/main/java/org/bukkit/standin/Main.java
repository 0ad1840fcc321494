// Stand-in host: runs the stand-in server with console commands read from standard input.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class Main {
    /**
     * The server folder is the system property standin.dir (default "run").
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(new File(System.getProperty("standin.dir", "run")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.command(line);
        server.stop();
        System.exit(0);
    }
}
