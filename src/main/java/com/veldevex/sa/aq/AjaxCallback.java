package com.veldevex.sa.aq;

import com.androidquery.callback.AbstractAjaxCallback;

/**
 * The generic ajax callback implementation.
 *
 * @param <T> The response object type.
 */
public class AjaxCallback<T> extends AbstractAjaxCallback<T, AjaxCallback<T>>{

}
