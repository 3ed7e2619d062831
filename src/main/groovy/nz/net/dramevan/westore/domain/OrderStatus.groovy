package nz.net.dramevan.westore.domain

/**
 * Status of an order: a new order starts as a draft and becomes paid when its paidOn is set.
 */
enum OrderStatus {
    DRAFT, PAID
}
