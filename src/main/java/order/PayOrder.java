package order;

/**
 * An order the page asks to pay.
 */
public final class PayOrder {
	/**
	 * The billing product that pay buys.
	 */
	public String productId;
	public String skuType;
	public String productName;
	public String productDesc;
	public String account;
	public double price;
	public int area;
	public int count;
	public String ext;
}
