/*
 * Persists one line of an order, linking a product and a quantity to its order; JSON hides both
 * entity links and shows only the product id through a computed property.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import javax.persistence.CascadeType
import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.JoinColumn
import javax.persistence.ManyToOne
import javax.persistence.Table
import javax.persistence.Transient

@Entity
@Table(name = 'osnz_order_product')
@JsonIgnoreProperties(ignoreUnknown = true)
class OrderProduct extends BaseDomain{

    @ManyToOne
    @JoinColumn(name='order_id')
    @JsonIgnore
    Order order

    @ManyToOne( cascade = CascadeType.REFRESH)
    @JoinColumn(name = "product_id")
    @JsonIgnore
    Product product

    @Column(name = 'quantity', length = 5, nullable = false)
    int quantity = 1

    /**
     * This getter has no column and exists only for JSON output; it yields null while no product
     * is attached.
     */
    @Transient
    @JsonProperty(value = "product_id")
    Long getProductId() {
        product ? product.id : null
    }
}
