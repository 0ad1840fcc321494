/*
 * Wraps a Haxe Array, either an existing one or a new one filled from a Java array in order. It
 * gives indexed reads, an emptiness test and Java iteration over the same Haxe array.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter.haxe;

import haxe.root.Array;

import java.util.stream.IntStream;

/**
 * Reads a Haxe Array, or makes one from a Java array.
 */
public class ArrayAdaptable<T> {

	private final Array<T> hxArray;

	public ArrayAdaptable(Array<T> hxArray) {
		this.hxArray = hxArray;
	}

	public ArrayAdaptable(T[] array) {
		this(new Array<>());
		for (T element : array) {
			hxArray.push(element);
		}
	}

	public T at(int index) {
		return hxArray.__get(index);
	}

	public boolean isEmpty() {
		return hxArray.length == 0;
	}

	public Iterable<T> iterable() {
		// The length is read each time an iterator is made, so every iterator covers the array as
		// it is at that moment.
		return () -> IntStream.range(0, hxArray.length).mapToObj(this::at).iterator();
	}

	public Array<T> adapted() {
		return hxArray;
	}
}
