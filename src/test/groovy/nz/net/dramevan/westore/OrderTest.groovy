/*
 * These tests cover saving orders through OrderRepository and its queries, using the repositories
 * from ShopTest. saveOrder creates every order for a freshly saved buyer and adds one line of
 * quantity 2 for each product it is given. The tests expect new orders to default to DRAFT. They
 * expect a null status filter to mean all active orders, the paid-date range to include both ends,
 * and a product lookup to return each matching order only once.
 */
package nz.net.dramevan.westore

import nz.net.dramevan.westore.domain.Order
import nz.net.dramevan.westore.domain.OrderProduct
import nz.net.dramevan.westore.domain.OrderStatus
import nz.net.dramevan.westore.domain.Person
import nz.net.dramevan.westore.domain.Product

import org.junit.jupiter.api.Test

import static org.junit.jupiter.api.Assertions.*

class OrderTest extends ShopTest {

    // Groovy collects the named arguments into values and passes the list to lines, so
    // saveOrder([cup], amount: 20.50) works. Because the map is merged with +, values can also
    // override the default person.
    Order saveOrder(Map values = [:], List<Product> lines) {
        Order order = new Order([person: persons.save(newPerson())] + values)
        // Each line points back at its order. The quantity is always 2, which the reload test
        // checks.
        lines.each { order.orderProducts << new OrderProduct(order: order, product: it, quantity: 2) }
        orders.save(order)
    }

    // Every product saved here gets the keyword 'cup'. Only the name is made unique.
    Product saveProduct() {
        products.save(new Product(name: unique('Cup '), keyword: 'cup', description: 'Cup'))
    }

    @Test
    void savesAndReloadsOrderWithProductLines() {
        Product cup = saveProduct()
        Order saved = saveOrder([cup], amount: 20.50)

        // The reload and the reads of its lines and person share one transaction, so the related
        // rows can still be loaded while the persistence context is open.
        inTransaction {
            Order found = orders.findById(saved.id).get()
            assertEquals(20.50, found.amount)
            // No status was passed, so the order is expected to keep the default DRAFT.
            assertEquals(OrderStatus.DRAFT, found.status)
            assertEquals([cup.id], found.orderProducts*.productId)
            assertEquals([2], found.orderProducts*.quantity)
            assertNotNull(found.person.id)
        }
    }

    @Test
    void findsByStatusOrAllWhenStatusIsNull() {
        Order draft = saveOrder([])
        Order paid = saveOrder([], status: OrderStatus.PAID, paidOn: new Date())
        Order inactive = saveOrder([], active: false)

        // The assertions check membership, not equality, because orders from other tests share the
        // table.
        List<Long> paidIds = orders.findAllByStatus(OrderStatus.PAID)*.id
        assertTrue(paid.id in paidIds)
        assertFalse(draft.id in paidIds)
        // A null status means no status filter, but inactive orders are still expected to be left
        // out.
        List<Long> all = orders.findAllByStatus(null)*.id
        assertTrue(all.containsAll([paid.id, draft.id]))
        // The paid order was saved after the draft, yet it is expected to come first.
        assertTrue(all.indexOf(paid.id) < all.indexOf(draft.id))
        assertFalse(inactive.id in all)
    }

    @Test
    void findsPaidOrdersWithinInclusiveRange() {
        // The date is a fixed instant. Both bounds are set to it, so the range is checked for
        // being inclusive at each end.
        Date paidOn = new Date(1700000000000L)
        Order paid = saveOrder([], status: OrderStatus.PAID, paidOn: paidOn)

        assertTrue(paid.id in orders.findAllPaidOrdersWithinRange(paidOn, paidOn)*.id)
        // A range that starts one second later must leave the order out.
        assertFalse(paid.id in orders.findAllPaidOrdersWithinRange(new Date(paidOn.time + 1000), new Date())*.id)
    }

    @Test
    void findsOrdersHoldingProductsOnce() {
        Product cup = saveProduct()
        Product saucer = saveProduct()
        // This order holds both searched products but must appear only once in the results.
        Order both = saveOrder([cup, saucer], status: OrderStatus.PAID)
        Order draft = saveOrder([saucer])
        // This order holds an unrelated product and must not match.
        saveOrder([saveProduct()])

        // The draft was saved later and is expected to come first.
        assertEquals([draft.id, both.id], orders.findAllByProductIdsAndStatus([cup.id, saucer.id], null)*.id)
        // The PAID filter drops the draft. The both order matches even though it has no paidOn.
        assertEquals([both.id], orders.findAllByProductIdsAndStatus([cup.id, saucer.id], OrderStatus.PAID)*.id)
    }
}
