/*
 * Spring Data JPA interface whose JPQL queries return active orders, newest created first,
 * filtered by status, by payment date range or by the products they contain; Spring generates the
 * implementation at runtime.
 */
package nz.net.dramevan.westore.repository

import nz.net.dramevan.westore.domain.Order
import nz.net.dramevan.westore.domain.OrderStatus

import org.springframework.data.jpa.repository.JpaRepository
import org.springframework.data.jpa.repository.Query
import org.springframework.data.repository.query.Param

/**
 * JPA2 repository implementation for orders.
 */
interface OrderRepository extends JpaRepository<Order, Long> {
    
    /**
     * Fetches all orders of the given status.  If the status is null,
     * all orders will be returned.
     */
    @Query("SELECT OBJECT(o) FROM Order o WHERE o.active=true AND (o.status=:status OR :status IS NULL) ORDER BY o.createdOn DESC")
    List<Order> findAllByStatus(@Param("status") OrderStatus status)
    
    /**
     * Both bounds are inclusive, and orders with no paidOn value cannot satisfy the comparisons,
     * so they are left out. Results are still sorted by createdOn rather than paidOn.
     */
    @Query("SELECT OBJECT(o) FROM Order o WHERE o.active=true AND o.paidOn >= :startDate AND o.paidOn <= :endDate ORDER BY o.createdOn DESC")
    List<Order> findAllPaidOrdersWithinRange(@Param("startDate") Date startDate, @Param("endDate") Date endDate)
    
    /**
     * Joins each order to its OrderProduct rows; DISTINCT keeps an order that holds two matching
     * active products from appearing twice. A null status skips the status filter.
     */
    @Query("SELECT DISTINCT OBJECT(o) FROM Order o, OrderProduct op WHERE o.active=true AND (o.status=:status OR :status is NULL) AND op.product IN (SELECT OBJECT(p) FROM Product p WHERE p.active=true AND p.id in (:productIds)) AND op.order=o ORDER BY o.createdOn DESC")
    List<Order> findAllByProductIdsAndStatus(@Param("productIds") List<Long> productIds, @Param("status") OrderStatus status)
}
