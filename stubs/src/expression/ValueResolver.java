// Stand-in for DivKit's expression resolver (DivKit isn't served).
package expression;

public interface ValueResolver {
}
