/*
 * Persists a sellable product with its category, tags, images, prices and stock. Images load
 * eagerly, are ordered by position and are privately owned, so dropping one from the list deletes
 * its row; images take every cascade operation from the product, and category and tags all but
 * remove. The out-of-stock check is transient and hidden from JSON.
 */
package nz.net.dramevan.westore.domain

import com.avaje.ebean.annotation.PrivateOwned
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.CascadeType
import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.FetchType
import javax.persistence.JoinColumn
import javax.persistence.JoinTable
import javax.persistence.Lob
import javax.persistence.ManyToMany
import javax.persistence.ManyToOne
import javax.persistence.OneToMany
import javax.persistence.OrderBy
import javax.persistence.Table
import javax.persistence.Transient

@Entity
@Table(name = "osnz_product")
@JsonIgnoreProperties(ignoreUnknown=true)
class Product extends BaseDomain {

    @Column(name = "position", length = 2, nullable = false)
    int position = 0

    /**
     * Nullable, so a product may exist without a category.
     */
    @ManyToOne(cascade=[CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH])
    @JoinColumn(name = "category_id", nullable = true)
    ProductCategory category

    @Column(name = "name", length = 250, nullable = false)
    String name

    @Column(name = "keyword", length = 200, nullable = false)
    String keyword

    @Lob
    @Column(name = "description", nullable = false)
    String description

    @OneToMany(mappedBy="product", fetch=FetchType.EAGER, cascade=CascadeType.ALL, orphanRemoval=true)
    @OrderBy(value="position")
    @PrivateOwned(cascadeRemove = true)
    List<ProductImage> images = new ArrayList<ProductImage>()

    /**
     * The column definition gives the database default 100.00, and new objects start at the same
     * value.
     */
    @Column(scale=2, precision=10, columnDefinition = "Decimal(10,2) default '100.00'", name = "original_price", nullable = false)
    BigDecimal originalPrice = 100.00

    @Column(name = "is_on_sale", nullable = false)
    boolean onSale = false

    /**
     * Unlike originalPrice this column may be null, though new objects still start at 100.00.
     */
    @Column(scale=2, precision=10, columnDefinition = "Decimal(10,2) default '100.00'", name = "sale_price", nullable = true)
    BigDecimal salePrice = 100.00

    /**
     * Starts at 1, so a new product is not out of stock.
     */
    @Column(name = "stock", length = 5, nullable = false)
    int stock = 1

    @ManyToMany(cascade=[CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH])
    @JoinTable(name = "onz_join_product_tag",
            inverseJoinColumns=@JoinColumn(name="tag_id"),
            joinColumns=@JoinColumn(name="product_id"))
    @OrderBy(value="position")
    List<ProductTag> tags = new ArrayList<ProductTag>()

    @Column(name = "is_published", nullable = false)
    boolean hasPublished = false

    @JsonIgnore
    @Transient
    boolean isOutOfStock(){
        // Only exactly zero counts: a stock of 0 returns true, while 1 or -1 returns false.
        return stock == 0
    }
}
