package com.norlano.GasApp.QRCode.common.executor;

import android.os.AsyncTask;

/**
 * 异步任务执行接口
 */
public interface AsyncTaskExecInterface {
  /**
   * 用给定参数执行异步任务
   * @param task 要执行的异步任务
   * @param params 传给任务的参数
   * @param <T> 参数类型
   */
  public <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
