/*
 * View model exposing two LiveData streams, both filled from TasksRepository by loading-type keys:
 * the start-ad list and the guide switch. Failed loads and unexpected data post null or false, so
 * an observer always receives a value. getGuideLiveData starts a fresh load on every call, while
 * ad data loads only through getStartAdvertiseData.
 */
package com.quavafen.link;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quavafen.base.base.BaseViewModel;
import com.quavafen.base.bean.ConfigBean;
import com.quavafen.base.bean.SdhBaseBean;
import com.quavafen.base.data.LoadDataCallback;
import com.quavafen.base.data.Task;
import com.quavafen.base.data.TasksRepository;

import java.util.List;

public class SplashViewHolder extends BaseViewModel {

    private MutableLiveData<List<SdhBaseBean>> startAdLiveData;
    private MutableLiveData<Boolean> guideLiveData;

    public SplashViewHolder(@NonNull Application application, TasksRepository repository) {
        super(application, repository);
    }

    public MutableLiveData<List<SdhBaseBean>> getAdLiveData(){
        if(startAdLiveData == null){
            startAdLiveData = new MutableLiveData<>();
        }
        return startAdLiveData;
    }
    /**
     * Posts into the field that getAdLiveData creates, so getAdLiveData must be called before this
     * method.
     */
    public void getStartAdvertiseData(){
        Task task = new Task();
        task.setLoadingType("main_activity_get_start_adver");
        mRepository.loadingData(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object data) {
                try{
                    // Generic types are erased at runtime, so this cast checks only that data is a
                    // List; anything else throws, and null is posted instead.
                    List<SdhBaseBean> list = (List<SdhBaseBean>)data;
                    startAdLiveData.postValue(list);
                }catch (Exception e){
                    e.printStackTrace();
                    startAdLiveData.postValue(null);
                }
            }

            @Override
            public void onLoadingFailed(String msg) {
                startAdLiveData.postValue(null);
            }
        }, 1);
    }

    public MutableLiveData<Boolean> getGuideLiveData(){
        if(guideLiveData == null){
            guideLiveData = new MutableLiveData<>();
        }
        Task task = new Task();
        task.setLoadingType("main_activity_get_app_config");
        mRepository.loadingData(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object data) {
                try{
                    boolean isGuide = false;
                    ConfigBean bean = (ConfigBean)data;
                    // The guide is on only when the bean and its config_switch are both non-null
                    // and isOpenGuilde returns true; any other case posts false.
                    if(bean != null && bean.getConfig_switch() != null){
                        isGuide = bean.getConfig_switch().isOpenGuilde();
                    }
                    guideLiveData.postValue(isGuide);
                }catch (Exception e){
                    e.printStackTrace();
                    guideLiveData.postValue(false);
                }
            }

            @Override
            public void onLoadingFailed(String msg) {
                guideLiveData.postValue(false);
            }
        }, 1);
        return guideLiveData;
    }

}
