/*
 * Holds shared string constants: the server base URL, field name strings, the Intent extra keys
 * passed between screens and the asset path of the privacy page.
 */
package com.cylalix.syahibasaufamp3.model;

public class Data {

    public static String URL = "https://music-api.example/";

    public static String Directory = "api/musik";
    public static String title = "judul";
    public static String artist = "artis";
    public static String pict = "gambar";
    public static String lyric = "lirik";
    public static String link ="lagu";
    public static String description = "deskripsi";
    public static String id = "id";

    /**
     * Intent extra keys written by MusicAdapter and read by ListenNow; both sides must use these
     * same fields.
     */
    public static String judul = "wap_judul";
    public static String artis = "wap_artis";
    public static String gambar = "wap_gambar";
    public static String lirik = "wap_lirik";
    public static String linking ="wap_link";

    public static String des = "wap_des";

    //PRIVACY

    public static  String privacy = "file:///android_asset/privacy_policy.html";


}
