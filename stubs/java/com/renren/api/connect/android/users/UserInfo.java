// Stand-in for the Renren Connect SDK (com.renren.api.connect.android.users): one user's profile.
package com.renren.api.connect.android.users;

public class UserInfo {
    private final String name;

    public UserInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
