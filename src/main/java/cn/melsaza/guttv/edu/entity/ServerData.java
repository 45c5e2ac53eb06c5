package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * Message server connection info: server URL, connection token with its timestamp, and the
 * channels to subscribe. The fields are read directly.
 */
public class ServerData {

    public String server;
    public String token;
    public String timeStamp;
    public List<String> channels;

    @Override
    public String toString() {
        return "ServerData{" +
                "server='" + server + '\'' +
                ", token='" + token + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", channels=" + channels +
                '}';
    }
}
