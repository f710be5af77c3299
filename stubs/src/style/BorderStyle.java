// Stand-in for DivKit's border (DivKit isn't served).
package style;

import expression.ValueExpression;

public class BorderStyle {
    public final ValueExpression cornerRadius;

    public BorderStyle(ValueExpression cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
