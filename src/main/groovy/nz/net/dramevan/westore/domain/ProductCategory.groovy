/*
 * Persists a product category with a required title and an integer position, inheriting version,
 * timestamps and active flag from BaseDomain.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.Table

@Entity
@Table(name = "osnz_product_category")
@JsonIgnoreProperties(ignoreUnknown=true)
class ProductCategory extends BaseDomain {

    @Column(name = "title", length = 200, nullable = false)
    String title

    @Column(name = "position", length = 2, nullable = false)
    int position = 0
}
