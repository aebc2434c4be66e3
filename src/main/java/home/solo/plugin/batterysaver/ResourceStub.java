/*
 * Declares an empty public final class with no fields or methods.
 */
package home.solo.plugin.batterysaver;

public final class ResourceStub
{
}
