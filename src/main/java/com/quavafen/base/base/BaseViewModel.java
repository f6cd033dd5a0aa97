/*
 * An AndroidViewModel base that keeps the TasksRepository given at construction in a protected
 * field, so subclasses load their data through it.
 */
package com.quavafen.base.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.quavafen.base.data.TasksRepository;

/**
 * ViewModel that loads its data through a TasksRepository.
 */
public class BaseViewModel extends AndroidViewModel {

    protected TasksRepository mRepository;

    public BaseViewModel(@NonNull Application application, TasksRepository repository) {
        super(application);
        mRepository = repository;
    }
}
