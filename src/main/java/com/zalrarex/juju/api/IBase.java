/*
 * Empty generic marker interface; each API interface here extends it with itself as the type
 * argument.
 */
package com.zalrarex.juju.api;

public interface IBase<T> {


}
