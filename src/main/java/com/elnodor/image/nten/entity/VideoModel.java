package com.elnodor.image.nten.entity;

import com.elnodor.image.nten.R;

import java.util.ArrayList;
import java.util.List;

public class VideoModel {

    private static final String BASE_URL = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/";

    public String title;
    public String url;
    public int img;

    public VideoModel(String title, String url, int img) {
        this.title = title;
        this.url = url;
        this.img = img;
    }

    public static List<VideoModel> getVideos() {
        List<VideoModel> list = new ArrayList<>();
        list.add(new VideoModel("Big Buck Bunny", BASE_URL + "BigBuckBunny.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("Elephants Dream", BASE_URL + "ElephantsDream.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("For Bigger Blazes", BASE_URL + "ForBiggerBlazes.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("For Bigger Escapes", BASE_URL + "ForBiggerEscapes.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("For Bigger Fun", BASE_URL + "ForBiggerFun.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("For Bigger Joyrides", BASE_URL + "ForBiggerJoyrides.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("For Bigger Meltdowns", BASE_URL + "ForBiggerMeltdowns.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("Sintel", BASE_URL + "Sintel.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("Subaru Outback", BASE_URL + "SubaruOutbackOnStreetAndDirt.mp4", R.mipmap.banner_video));
        list.add(new VideoModel("Tears of Steel", BASE_URL + "TearsOfSteel.mp4", R.mipmap.banner_video));
        return list;
    }
}
