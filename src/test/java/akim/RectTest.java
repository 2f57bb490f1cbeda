/*
 * Checks that Rect's right and bottom edges are exclusive: intersection and hasIntersection reject
 * rectangles that only touch. box ignores empty inputs and may write into one of its own
 * arguments, and inflate by a negative amount is undone by the positive one.
 */
package akim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rectangle rules that collisions, clipping and sprite sizes rest on. */
public class RectTest
{
	/**
	 * Formats left,top,right,bottom so that a failing assert shows all four sides.
	 */
	private static String of(Rect rc)
	{
		return rc.left + "," + rc.top + "," + rc.right + "," + rc.bottom;
	}

	@Test
	public void intersectionIsTheSharedPartOrNothing()
	{
		Rect a = new Rect(0, 0, 10, 10);
		Rect result = new Rect();
		assertTrue(Rect.intersection(a, new Rect(5, -5, 20, 8), result));
		// Trace: left is max(0,5)=5, top max(0,-5)=0, right min(10,20)=10 and bottom min(10,8)=8.
		assertEquals("5,0,10,8", of(result));
		assertFalse("touching edges share no pixel", Rect.intersection(a, new Rect(10, 0, 20, 10), result));
		// A failed intersection resets result, so its width is zero.
		assertEquals(0, result.getWidth());
		Rect clip = new Rect(2, 2, 4, 4);
		assertTrue("the result may be one of the two", Rect.intersection(clip, a, clip));
		assertEquals("2,2,4,4", of(clip));
	}

	@Test
	public void boxGrowsOverBothAndAnEmptySideAddsNothing()
	{
		Rect bounds = new Rect();
		bounds.reset();
		Rect frame = new Rect();
		frame.setBounds(-3, 4, 10, 5);
		Rect.box(frame, bounds, bounds);
		// bounds is all zero, so box copies frame: right is -3+10=7 and bottom is 4+5=9.
		assertEquals("an empty start adds nothing", "-3,4,7,9", of(bounds));
		frame.setBounds(0, 0, 20, 2);
		Rect.box(frame, bounds, bounds);
		assertEquals("-3,0,20,9", of(bounds));
		Rect.box(bounds, new Rect(), frame);
		assertEquals("an empty second side adds nothing", "-3,0,20,9", of(frame));
	}

	@Test
	public void hasIntersectionNeedsOneSharedPixel()
	{
		Rect shark = new Rect(0, 0, 20, 10);
		assertFalse(shark.hasIntersection(new Rect(20, 0, 30, 10)));
		assertFalse(shark.hasIntersection(new Rect(0, 10, 20, 20)));
		assertTrue(shark.hasIntersection(new Rect(19, 9, 30, 20)));
		assertTrue("one inside the other", shark.hasIntersection(new Rect(5, 5, 6, 6)));
	}

	@Test
	public void inflateMovesEverySideAndIsUndone()
	{
		Rect client = new Rect(1, 28, 174, 186);
		client.inflate(-5, -5);
		assertEquals("6,33,169,181", of(client));
		client.inflate(5, 5);
		assertEquals("1,28,174,186", of(client));
	}
}
