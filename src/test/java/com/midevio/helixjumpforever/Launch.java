package com.midevio.helixjumpforever;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Android's part for the app under Robolectric, after starting the config server at the
 * ads.url setting with the entries of -Ddict, and prints every log line. The game's messages come from
 * -Dmessages, separated by ';'. It asserts nothing, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        URI config = URI.create(System.getProperty("ads.url"));
        HttpServer server = ConfigServer.start(config.getPort(), Paths.get(System.getProperty("dict", "stubs/configserver/dict.tsv")));
        try {
            ActivityController<MainActivity> app = AppTest.start();
            AppTest.idleFor(3000);
            for (String message : System.getProperty("messages", "").split(";")) {
                System.out.println("game message: " + message);
                app.get().handleAdsMessenge(message);
                AppTest.idleFor(3000);
            }
            app.pause().resume().pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }
}
