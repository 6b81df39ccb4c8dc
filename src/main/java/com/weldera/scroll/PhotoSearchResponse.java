/*
 * Holds one page of search results: the total page count plus a list of photos. Each photo has a
 * description, regular and full image URLs, and an author with a small profile image URL. Fields
 * are only filled by parsing and read through getters. Nothing here checks them, so any part
 * absent from the JSON reads as null, or as 0 for the page count.
 */
package com.weldera.scroll;

import java.util.List;

/**
 * The photo search API's answer, parsed by Gson: field names are the API's JSON names.
 */
public class PhotoSearchResponse {
    private int total_pages;
    List<Results> results;

    public int getTotal_page() {
        return total_pages;
    }

    public List<Results> getResults() {
        return results;
    }

    public static class Results {
        private String description;
        private Urls urls;
        private User user;

        public String getDescription() {
            return description;
        }

        public Urls getUrls() {
            return urls;
        }

        public User getUser() {
            return user;
        }
    }

    public static class Urls {
        private String regular;
        private String full;

        public String getRegular() {
            return regular;
        }

        public String getFull() {
            return full;
        }
    }

    public static class User {
        private String name;
        private ProfileImage profile_image;

        public String getName() {
            return name;
        }

        public ProfileImage getProfile_image() {
            return profile_image;
        }
    }

    public static class ProfileImage {
        private String small;

        public String getSmall() {
            return small;
        }
    }
}
