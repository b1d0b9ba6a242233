package com.talvemex.fqgamesdk.login.fqaccount;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * 为{@link AccountPresenter}提供相关的服务。注册/登陆、注册账户信息持久化服务。
 */
public interface AccountService {
  /**
   * 进行注册操作。
   *
   * @param account 用户名
   * @param password 用户密码
   * @param subscriber 结果回调
   */
  void register(String account, String password,
                Observer<ResultContent<ResultRegisterBody>> subscriber);

  /**
   * 用户使用账号进行登陆操作。
   *
   * @param account 用户名
   * @param password 用户密码
   * @param subscriber 结果回调
   */
  void login(String account, String password, Observer<ResultContent<ResultLoginBody>> subscriber);

  /**
   * 将登陆成功后的用户相关信息持久化起来，
   * 包括：uid、account、password、token、loginType、phoneNumber。
   */
  void saveLoginInfo(@NonNull String uid, @NonNull String account, @NonNull String password,
                     @NonNull String token, @NonNull String loginType, @NonNull String phoneNumber);
}
