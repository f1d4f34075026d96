package com.veldevex.sa.aq;

/**
 * The generic ajax callback implementation.
 *
 * @param <T> The response object type.
 */
public class AjaxCallback<T> extends AbstractAjaxCallback<T, AjaxCallback<T>>{

}
