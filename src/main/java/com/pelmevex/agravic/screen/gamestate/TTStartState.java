/*
 * Declares an empty class with no fields, methods or constructor.
 */
package com.pelmevex.agravic.screen.gamestate;

public class TTStartState
{
}
