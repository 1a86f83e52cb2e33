/*
 * View-model component type. HiltViewModelFactory reads its ViewModelFactoriesEntryPoint to find
 * the view models it can create.
 */
package com.coloros.melrelio;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelFactoryBaseComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
