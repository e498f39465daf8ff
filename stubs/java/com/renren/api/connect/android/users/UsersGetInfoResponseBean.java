// Stand-in for the Renren Connect SDK (com.renren.api.connect.android.users): the answer of a users.getInfo request.
package com.renren.api.connect.android.users;

import com.renren.api.connect.android.common.ResponseBean;
import java.util.List;

public class UsersGetInfoResponseBean extends ResponseBean {
    private final List<UserInfo> usersInfo;

    public UsersGetInfoResponseBean(List<UserInfo> usersInfo) {
        this.usersInfo = usersInfo;
    }

    public List<UserInfo> getUsersInfo() {
        return usersInfo;
    }
}
