/*
 * An abstract ContentProvider that holds only a per-thread transaction flag.
 */
package com.selvavel.devocionalesmujeres;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
