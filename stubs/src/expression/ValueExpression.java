// Stand-in for DivKit's expression (DivKit isn't served): a constant value.
package expression;

public class ValueExpression {
    private final Object value;

    public ValueExpression(Object value) {
        this.value = value;
    }

    /**
     * The resolver is ignored, so this always returns the stored value, unlike DivKit, whose
     * expressions can be resolved through it.
     */
    public Object evaluate(ValueResolver resolver) {
        return value;
    }
}
