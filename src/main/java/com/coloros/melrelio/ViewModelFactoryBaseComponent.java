package com.coloros.melrelio;

import components.ViewModelScopeComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import internals.GeneratedComponent;

/**
 * Component that backs view models built through HiltViewModelFactory.
 */
public abstract class ViewModelFactoryBaseComponent implements ViewModelScopeComponent, HiltViewModelFactory.b_2, GeneratedComponent {
}
