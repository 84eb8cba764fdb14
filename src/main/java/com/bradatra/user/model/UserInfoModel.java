package com.bradatra.user.model;

import com.bradatra.bradatra.common.contract.BasePresenter;
import com.bradatra.user.entities.UserInfo;
import com.lib.beans.BeanWapper;

import io.reactivex.Flowable;

/**
 * 用户数据层接口
 */

public interface UserInfoModel {
 
    //获取用户信息
    Flowable<BeanWapper<UserInfo>> getInfo(BasePresenter basePresenter);
}
