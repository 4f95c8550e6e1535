/*
 * Empty interface that declares no methods.
 */
package pelmebex.so.util.view;

public abstract interface ChartMarker
{
}
