/*
 * Stand-in of the game's advert server, which can't be reached here. Run the game with
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT and its requests for the fixed address
 * (GET http://ads.example/a/ad/5.json) arrive here: any .json path answers the slot list, with
 * image links on the host that was asked, and each image link answers a placeholder image drawn
 * on request, a rectangle in the slot's colour with the slot id written on it.
 */
package com.sytera.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;

public class AdServer {

    /** Slot id, click link (a store id, as openLink takes it), image width and height. */
    static final Object[][] SLOTS = {
            {"title1", "com.example.title1", 180, 100},
            {"title2", "com.example.title2", 180, 100},
            {"finishedwindow1", "com.example.finished1", 160, 240},
            {"finishedwindow2", "com.example.finished2", 160, 240},
            {"finishedwindow3", "com.example.finished3", 160, 240},
            {"completeslot", "com.example.promo", 300, 120},
            {"BIGAD", "com.example.bigad", 400, 300},
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        System.out.println("AdServer: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        if (path.endsWith(".json")) {
            StringBuilder json = new StringBuilder("{\"slots\":[");
            for (int i = 0; i < SLOTS.length; i++) {
                json.append(i == 0 ? "" : ",").append("{\"slotid\":\"").append(SLOTS[i][0])
                        .append("\",\"adurl\":\"").append(SLOTS[i][1])
                        .append("\",\"imgurl\":\"http://").append(host).append("/a/img/").append(SLOTS[i][0]).append(".png\"}");
            }
            reply(ex, 200, "application/json", json.append("]}").toString().getBytes("UTF-8"));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        for (int i = 0; i < SLOTS.length; i++) {
            if (dot > 0 && SLOTS[i][0].equals(name.substring(0, dot))) {
                String format = name.substring(dot + 1);
                reply(ex, 200, "image/" + format, draw(i, format));
                return;
            }
        }
        reply(ex, 404, "text/plain", "no such advert".getBytes("UTF-8"));
    }

    /** The slot's placeholder in the format its link names (png or jpg). */
    static byte[] draw(int i, String format) throws IOException {
        String slotid = (String) SLOTS[i][0];
        int w = (Integer) SLOTS[i][2], h = (Integer) SLOTS[i][3];
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(i / (float) SLOTS.length, 0.6f, 0.8f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawRect(2, 2, w - 5, h - 5);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
        g.drawString(slotid, 10, h / 2 + 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        start(port);
        System.out.println("Advert server stand-in on localhost:" + port);
    }
}
