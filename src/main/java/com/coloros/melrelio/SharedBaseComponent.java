package com.coloros.melrelio;

import components.RetainedScopeComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import internals.GeneratedComponent;

/**
 * Retained-scope component, shared by the activities of the app.
 */
public abstract class SharedBaseComponent implements RetainedScopeComponent, ActivityComponentManager.a_3, dagger.hilt.android.internal.managers.b_2.d_2, GeneratedComponent {
}
