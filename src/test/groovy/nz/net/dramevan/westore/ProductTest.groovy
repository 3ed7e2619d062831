/*
 * These tests cover saving products through ProductRepository with their categories, images and
 * tags, plus the product searches and the ProductTag named queries. newProduct gives each product
 * a unique name and a chosen keyword, and the named arguments override those defaults. The tests
 * expect images to belong to their product alone while categories and tags are shared and outlive
 * a deleted product. They also expect searches to skip inactive products and live mode to return
 * only published ones.
 */
package nz.net.dramevan.westore

import nz.net.dramevan.westore.domain.Product
import nz.net.dramevan.westore.domain.ProductCategory
import nz.net.dramevan.westore.domain.ProductImage
import nz.net.dramevan.westore.domain.ProductTag

import org.junit.jupiter.api.Test

import static org.junit.jupiter.api.Assertions.*

class ProductTest extends ShopTest {

    // Named arguments go into values and the keyword is passed positionally. Since the map is
    // merged with +, values override the defaults.
    static Product newProduct(Map values = [:], String keyword) {
        new Product([name: unique('Tea '), keyword: keyword, description: 'Loose leaf'] + values)
    }

    @Test
    void savesAndReloadsProductWithCategoryImagesAndTags() {
        String code = unique('tag')
        Product product = newProduct('tea', category: new ProductCategory(title: 'Tea'))
        // The images are added at positions 2 then 1, and the reload expects them sorted as [1,
        // 2].
        product.images << new ProductImage(product: product, position: 2, image: [2] as byte[]) << new ProductImage(product: product, position: 1, image: [1] as byte[])
        product.tags << new ProductTag(title: 'Green', code: code)
        Product saved = products.save(product)

        Product found = products.findById(saved.id).get()
        assertEquals('Tea', found.category.title)
        assertEquals([1, 2], found.images*.position)
        // The tags are read inside a transaction so the collection can load.
        assertEquals([code], inTransaction { products.findById(saved.id).get().tags*.code })

        // images are privately owned: one dropped from the list is deleted
        found.images.remove(0)
        products.save(found)
        assertEquals([2], products.findById(saved.id).get().images*.position)
        // The JPQL count comes back as a Long.
        assertEquals(1L, entityManager.createQuery('SELECT COUNT(i) FROM ProductImage i WHERE i.product.id = :id').setParameter('id', saved.id).singleResult)
    }

    @Test
    void deletingProductKeepsSharedCategoryAndTags() {
        Product first = newProduct('tea', category: new ProductCategory(title: 'Shared'))
        first.tags << new ProductTag(title: 'Shared', code: unique('tag'))
        first = products.save(first)
        Product second = newProduct('tea', category: first.category)
        // The second product reuses the same tag rows, which the delete below must keep.
        second.tags.addAll(first.tags)
        second = products.save(second)

        products.deleteById(first.id)
        assertFalse(products.existsById(first.id))
        assertEquals(first.category.id, products.findById(second.id).get().category.id)
        assertEquals(first.tags*.id, inTransaction { products.findById(second.id).get().tags*.id })
    }

    @Test
    void findsActiveProductsInDisplayOrder() {
        String keyword = unique('kw')
        // findAll is expected to list this product, at position 9, ahead of the draft saved after
        // it with the default position.
        Product first = products.save(newProduct(keyword, position: 9, hasPublished: true))
        Product draft = products.save(newProduct(keyword))
        Product inactive = products.save(newProduct(keyword, hasPublished: true, active: false))

        List<Long> published = products.findAllPublishedProducts()*.id
        assertTrue(first.id in published)
        assertFalse(draft.id in published || inactive.id in published)
        List<Long> all = products.findAll()*.id
        assertTrue(all.indexOf(first.id) < all.indexOf(draft.id))
        assertFalse(inactive.id in all)
    }

    @Test
    void searchesByKeywordOrCategoryInLiveAndPreviewMode() {
        // The mixed-case keyword lets the searches below check matching in lower and upper case.
        String keyword = unique('Kw')
        ProductCategory category = new ProductCategory(title: 'Herbal')
        Product live = products.save(newProduct(keyword, hasPublished: true, category: category))
        // The draft's keyword differs, but its name contains the searched keyword. Preview mode is
        // therefore expected to find it by name, while live mode leaves it out as unpublished.
        Product draft = products.save(newProduct('other', name: "Draft ${keyword}", category: live.category))

        assertEquals([live.id], products.findByKeywordAndMode(keyword.toLowerCase(), true)*.id)
        // The results are compared as sets because their order is not part of what is checked.
        assertEquals([live.id, draft.id] as Set, products.findByKeywordAndMode(keyword.toUpperCase(), false)*.id as Set)
        assertEquals([live.id], products.findByCategoryAndMode(live.category, true)*.id)
        assertEquals([live.id, draft.id] as Set, products.findByCategoryAndMode(live.category, false)*.id as Set)
    }

    @Test
    void namedQueriesOfProductTag() {
        String code = unique('code')
        ProductTag tag = inTransaction { entityManager.merge(new ProductTag(title: 'Black', code: code)) }
        // This inactive tag shares the code, so getByCode must return only the active one.
        inTransaction { entityManager.merge(new ProductTag(title: 'Old', code: code, active: false)) }

        assertTrue(tag.id in entityManager.createNamedQuery('ProductTag.findAll').resultList*.id)
        assertEquals([tag.id], entityManager.createNamedQuery('ProductTag.getByCode').setParameter('code', code).resultList*.id)
    }

    @Test
    void outOfStockOnlyAtZero() {
        // outOfStock is true only at exactly zero: a new product and a negative stock both report
        // false.
        assertFalse(new Product().outOfStock)
        assertTrue(new Product(stock: 0).outOfStock)
        assertFalse(new Product(stock: -1).outOfStock)
    }
}
