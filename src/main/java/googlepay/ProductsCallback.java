/*
 * Receives the result of a product details query: either the loaded list or a failure code.
 */
package googlepay;

import java.util.List;

public interface ProductsCallback {
    void onProductsLoaded(List productDetailsList);
    void onFailed(java.lang.String code);
}
