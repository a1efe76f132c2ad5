/*
 * Keeps elements built on demand by a subclass, in one of two layouts chosen by ensureCapacity. In
 * the dense layout an index is the array slot itself. In the sparse layout an index maps to slot
 * index % length, and positions records which index owns each slot. When another index claims a
 * slot, the old element goes through recycleElement and is handed out again. get always calls
 * ensureCapacity first, so the first get builds the arrays.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import java.util.Arrays;

public abstract class LazySparseArray<E> {

	private E[] elements;
	/**
	 * Growth rounds up to a multiple of this step, and it is also the smallest length a sparse
	 * array starts with.
	 */
	private int keyStep = 16;
	private int minSize;
	private int[] positions;
	private int size;

	protected abstract E createElement();

	public final void ensureCapacity(int ensureSize, int newSize) {
		// grow when the requested size exceeds the current array
		if (elements != null && ensureSize > elements.length) {
			// Rounds up to the next multiple of keyStep above ensureSize: 20 gives 16 * (1 + 1) =
			// 32, and 32 gives 16 * 3 = 48.
			int length = keyStep * (((ensureSize) / keyStep) + 1);
			if (positions != null) {
				if (elements.length < positions.length) {
					throw new IllegalStateException("positions.length > elements.length");
				}
				E[] newElements = newArray(length);
				int[] newPositions = new int[length];
				Arrays.fill(newPositions, -1);
				for (int i = 0; i < positions.length; i++) {
					int oldPos = positions[i];
					if (oldPos != -1) {
						// Sparse entries are rehashed into the new length. Slots holding no index,
						// and an entry whose new slot a later one takes, have their element recycled.
						int newPos = oldPos % length;
						// Two old indices can land on one new slot, for example 5 and 37 with
						// length 32. The later one wins, and the element already placed there is
						// recycled.
						if (newElements[newPos] != null) {
							recycleElement(newElements[newPos]);
						}
						newElements[newPos] = elements[i];
						newPositions[newPos] = oldPos;
					} else if (elements[i] != null) {
						recycleElement(elements[i]);
					}
				}
				elements = newElements;
				positions = newPositions;
			} else if (elements != null) {
				E[] newElements = newArray(length);
				System.arraycopy(elements, 0, newElements, 0, elements.length);
				elements = newElements;
			}
		}

		// setup sparse / dense
		if (elements == null) {
			// Dense only when every index fits: with ensureSize 16 and newSize 10, the array is 16
			// long and dense. With newSize 100, a 16-long sparse array is built instead.
			if (newSize <= Math.max(ensureSize, minSize)) {
				// dense
				elements = newArray(Math.max(newSize, ensureSize));
				positions = null;
			} else {
				// sparse
				int length = Math.max(ensureSize, keyStep);
				elements = newArray(length);
				positions = new int[length];
				Arrays.fill(positions, -1);
			}
		}

		size = newSize;

	}

	protected abstract void recycleElement(E element);

	protected abstract E[] newArray(int size);

	public final E get(int index) {
		// Passing the current length never triggers growth, so in practice this call only creates
		// the arrays on first use and refreshes size.
		ensureCapacity(elements != null ? elements.length : keyStep, size);
		if (elements != null) {
			if (elements.length < size) {
				// sparse
				int pos = index % elements.length;
				if (elements[pos] == null) {
					elements[pos] = createElement();
				} else if (positions != null && positions[pos] == index) {
					// good, no need to flush
				} else {
					// The element stays in the slot after recycling and is returned for the new
					// index. positions is then updated so the next get for this index reuses it
					// without recycling.
					recycleElement(elements[pos]);
				}
				if (positions != null) {
					positions[pos] = index;
				}
				return elements[pos];
			} else {
				// dense
				if (elements[index] == null) {
					elements[index] = createElement();
				}
				return elements[index];
			}
		}
		return null;
	}

}
