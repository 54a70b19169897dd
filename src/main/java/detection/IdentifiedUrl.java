package detection;

/**
 * An item of the stored URL list that GsonUtils.itemListType reads; no code here reads its fields.
 */
public class IdentifiedUrl {
}
