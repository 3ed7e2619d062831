/*
 * Read-only Spring Data JPA queries over active products, each ordered by position descending and
 * then by name, with filters for published state, keyword and category.
 */
package nz.net.dramevan.westore.repository

import nz.net.dramevan.westore.domain.Product
import nz.net.dramevan.westore.domain.ProductCategory

import org.springframework.data.jpa.repository.JpaRepository
import org.springframework.data.jpa.repository.Query
import org.springframework.data.repository.query.Param
import org.springframework.transaction.annotation.Transactional

/**
 * The JPA2 repository for Products.
 */
interface ProductRepository extends JpaRepository<Product, Long> {
    
    /**
     * A product must be both active and published to be returned.
     */
    @Transactional(readOnly = true)
    @Query("SELECT OBJECT(p) FROM Product p WHERE p.active=true AND p.hasPublished=true ORDER BY p.position DESC, p.name ASC")
    List<Product> findAllPublishedProducts()
    
    /**
     * Redeclares the inherited findAll so it leaves out inactive products and returns the rest in
     * display order.
     */
    @Transactional(readOnly = true)
    @Query("SELECT OBJECT(p) FROM Product p WHERE p.active=true ORDER BY p.position DESC, p.name ASC")
    List<Product> findAll()
    
    /**
     * The keyword is matched as a case-insensitive substring of either the keyword or the name
     * field. Passing hasPublished false drops the published check, so unpublished products match
     * too.
     */
    @Transactional(readOnly = true)
    @Query("SELECT OBJECT(p) FROM Product p WHERE p.active=true AND (p.hasPublished=:hasPublished OR :hasPublished=false) AND (LOWER(p.keyword) LIKE CONCAT('%', LOWER(:keyword), '%') OR LOWER(p.name) LIKE CONCAT('%', LOWER(:keyword), '%')) ORDER BY p.position DESC, p.name ASC")
    List<Product> findByKeywordAndMode(@Param("keyword") String keyword, @Param("hasPublished") boolean hasPublished)
    
    /**
     * Uses the same published toggle as the keyword search, but matches one category exactly.
     */
    @Transactional(readOnly = true)
    @Query("SELECT OBJECT(p) FROM Product p WHERE p.active=true AND (p.hasPublished=:hasPublished OR :hasPublished=false) AND p.category=:category ORDER BY p.position DESC, p.name ASC")
    List<Product> findByCategoryAndMode(@Param("category") ProductCategory category, @Param("hasPublished") boolean hasPublished)
}
