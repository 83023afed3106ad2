/*
 * Plain data holder for one song: a numeric id plus title, artist, lyrics, link, cover file name
 * and description strings, set through the full constructor or the setters and read through
 * getters.
 */
package com.cylalix.syahibasaufamp3.model;

public class Songs {
    private int id_lagu;
    private String judul;
    private String artis;
    private String lirik;
    private String link;
    private String gambar;
    private String deskripsi;

    /**
     * Leaves id_lagu at 0 and every string null until the setters fill them.
     */
    public Songs(){
    }

    public Songs(int id_lagu, String judul, String artis, String lirik, String link, String gambar, String deskripsi) {
        this.id_lagu = id_lagu;
        this.judul = judul;
        this.artis = artis;
        this.lirik = lirik;
        this.link = link;
        this.gambar = gambar;
        this.deskripsi = deskripsi;
    }


    public int getId_lagu() {
        return id_lagu;
    }

    public String getJudul() {
        return judul;
    }

    public String getArtis() {
        return artis;
    }

    public String getLirik() {
        return lirik;
    }

    /**
     * MusicAdapter passes this value on as the source ListenNow hands to
     * MediaPlayer.setDataSource, and getGambar as the file name appended to the cover path.
     */
    public String getLink() {
        return link;
    }

    public String getGambar() {
        return gambar;
    }

    public String getDeskripsi() {
        return deskripsi;
    }


    public void setId_lagu(int id_lagu) {
        this.id_lagu = id_lagu;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public void setArtis(String artis) {
        this.artis = artis;
    }

    public void setLirik(String lirik) {
        this.lirik = lirik;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setGambar(String gambar) {
        this.gambar = gambar;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

}
