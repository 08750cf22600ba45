/*
 * Both values are fixed by the constructor and only read back through getL and getR.
 */
package com.pelmevex.agravic.main;

/**
 * An immutable pair of two values, a left and a right one.
 */
public class Pair<L, R>
{
	private final L m_L;
	private final R m_R;
	
	public Pair(L l, R r)
	{
		m_L = l;
		m_R = r;
	}
	
	public L getL()
	{
		return m_L;
	}
	
	public R getR()
	{
		return m_R;
	}
}
